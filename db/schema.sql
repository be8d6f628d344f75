-- Schema of the heating control system, for MariaDB with lower_case_table_names=1 and utf8mb4 (db/mariadb.cnf).
-- The same file makes the workstation database (temcon) and the server database (temserver):
--   mysql -e 'create database temcon default character set utf8mb4'; mysql temcon < db/schema.sql
-- The server makes one history table per registered workstation: CREATE TABLE tem<postCode> LIKE temtable.

-- controller install data; Workstation '0' is local, other values are remote workstations (server)
CREATE TABLE TemConSet (
  TemConAddrCode INT NOT NULL,
  TemConName INT NOT NULL,
  TemConAddr1 VARCHAR(64) DEFAULT '',
  TemConAddr2 VARCHAR(64) DEFAULT '',
  TemConAddr3 VARCHAR(64) DEFAULT '',
  SetAddr VARCHAR(64) DEFAULT '',
  Powers INT NOT NULL DEFAULT 0,
  Workstation VARCHAR(32) NOT NULL DEFAULT '0',
  power INT AS (Powers) VIRTUAL,
  PRIMARY KEY (TemConAddrCode, TemConName, Workstation)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- readings; Temperature0 set, 1 room, 2 floor; data4..7 status bytes
CREATE TABLE temtable (
  TemConAddr INT NOT NULL,
  TemConName INT NOT NULL,
  Temperature0 FLOAT,
  Temperature1 FLOAT,
  Temperature2 FLOAT,
  data4 INT,
  data5 INT,
  data6 INT,
  data7 INT,
  B4Time DATETIME NOT NULL,
  PRIMARY KEY (TemConAddr, TemConName, B4Time),
  KEY (B4Time)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- alarm bounds; only the first row is used
CREATE TABLE refTemp (
  no INT NOT NULL PRIMARY KEY,
  temfloorL FLOAT,
  temfloorH FLOAT,
  temRoomL FLOAT,
  temRoomH FLOAT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE Payment (
  TemConAddr INT NOT NULL PRIMARY KEY,
  date DATETIME,
  state INT NOT NULL DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- slot 0 谷, 1 平, 2 峰; TimeLong in minutes
CREATE TABLE MoneyStatistics (
  TemConAddr INT NOT NULL,
  date DATE NOT NULL,
  Money0 FLOAT DEFAULT 0,
  TimeLong0 INT DEFAULT 0,
  Money1 FLOAT DEFAULT 0,
  TimeLong1 INT DEFAULT 0,
  Money2 FLOAT DEFAULT 0,
  TimeLong2 INT DEFAULT 0,
  total FLOAT DEFAULT 0,
  PRIMARY KEY (TemConAddr, date)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- tariff periods; Type 0 谷, 1 平, 2 峰
CREATE TABLE pricedefinition (
  Num INT NOT NULL PRIMARY KEY,
  Type INT NOT NULL,
  fromHour INT NOT NULL,
  fromMinute INT NOT NULL,
  toHour INT NOT NULL,
  toMinute INT NOT NULL,
  Day INT NOT NULL DEFAULT 0,
  fromTime VARCHAR(12) AS (CONCAT(fromHour, ':', fromMinute, ':0')) VIRTUAL,
  toTime VARCHAR(12) AS (CONCAT(toHour, ':', toMinute, ':0')) VIRTUAL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE UserOperateLog (
  uolNo INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  uolNotesTime DATETIME NOT NULL,
  uolIncident VARCHAR(64) NOT NULL,
  uolUserName VARCHAR(64) NOT NULL,
  uolResult INT NOT NULL DEFAULT 0,
  uolComment VARCHAR(255) NULL,
  KEY (uolNotesTime)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- measure1 峰, measure2 谷, measure3 平
CREATE TABLE ElectricityMeasure (
  addrCode INT NOT NULL,
  total FLOAT,
  measure1 FLOAT,
  measure2 FLOAT,
  measure3 FLOAT,
  date DATE NOT NULL,
  PRIMARY KEY (addrCode, date)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- controller operation log (TemConLog.fields)
CREATE TABLE TemConLog (
  no INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  temConAddrCode INT NOT NULL,
  temConName INT NOT NULL DEFAULT 0,
  directive INT NOT NULL DEFAULT 0,
  directiveName VARCHAR(64) DEFAULT '',
  data VARCHAR(255) DEFAULT '',
  directiveResult INT NOT NULL DEFAULT -1,
  user VARCHAR(64) DEFAULT '',
  directiveTime DATETIME NOT NULL,
  KEY (directiveTime)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ptTime is the text yyyy年MM月dd日HH时mm分00秒
CREATE TABLE PlanTask (
  ptNo INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  ptTemConAddrCode INT NOT NULL,
  ptTemConName INT NOT NULL DEFAULT 0,
  ptType INT NOT NULL DEFAULT 0,
  ptMode INT NOT NULL DEFAULT 0,
  ptUserName VARCHAR(64),
  ptTime VARCHAR(40) NOT NULL,
  ptState VARCHAR(20)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE PlanTaskLog (
  ptlNo INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  ptlTemConAddrCode INT NOT NULL,
  ptlTemConName INT NOT NULL,
  ptlType INT NOT NULL,
  ptlResult INT NOT NULL DEFAULT 0,
  ptlUserName VARCHAR(64),
  ptlTime DATETIME NOT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 输出时长 per household controller
CREATE TABLE OutputTime (
  otNo INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  otTemConAddrCode INT NOT NULL DEFAULT 0,
  otHour INT NOT NULL DEFAULT 0,
  otMin INT NOT NULL DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- users, groups, privileges (checked locally by the server and the stand-alone workstation)
CREATE TABLE Users (
  userName VARCHAR(32) NOT NULL PRIMARY KEY,
  password VARCHAR(64) NOT NULL,
  postCode VARCHAR(10) DEFAULT '',
  tel VARCHAR(32) DEFAULT '',
  mobile VARCHAR(32) DEFAULT '',
  province VARCHAR(32) DEFAULT '',
  city VARCHAR(32) DEFAULT '',
  addr VARCHAR(128) DEFAULT '',
  state INT NOT NULL DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE UserGroup (
  groupName VARCHAR(32) NOT NULL PRIMARY KEY,
  description VARCHAR(128) DEFAULT ''
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE Privilege (
  privilegeName VARCHAR(32) NOT NULL PRIMARY KEY,
  description VARCHAR(64) DEFAULT ''
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE UserGroupMember (
  userName VARCHAR(32) NOT NULL,
  groupName VARCHAR(32) NOT NULL,
  PRIMARY KEY (userName, groupName)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE GroupPrivilege (
  groupName VARCHAR(32) NOT NULL,
  privilegeName VARCHAR(32) NOT NULL,
  PRIMARY KEY (groupName, privilegeName)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- server: registered workstations; postCode = wksName, history table 'tem'+postCode; hostId = MAC hex
CREATE TABLE Workstation (
  postCode CHAR(10) NOT NULL PRIMARY KEY,
  hostId VARCHAR(32) NOT NULL UNIQUE,
  province VARCHAR(32) DEFAULT '',
  city VARCHAR(32) DEFAULT '',
  addr VARCHAR(128) DEFAULT '',
  lastIp VARCHAR(46),
  lastUser VARCHAR(32),
  lastLogin DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- server: monitoring sessions of the centers; active = endTime IS NULL
CREATE TABLE MonitorLog (
  mlNo INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  centerIp VARCHAR(46),
  userName VARCHAR(32),
  wksName CHAR(10),
  startTime DATETIME,
  endTime DATETIME NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- seeds
INSERT INTO refTemp (no, temfloorL, temfloorH, temRoomL, temRoomH) VALUES (1, 5, 45, 10, 30);

INSERT INTO Privilege (privilegeName, description) VALUES
  ('TCSetPrivilege', '温控器设置'),
  ('TCInquiryPrivilege', '温控器查询'),
  ('LogPrivilege', '日志'),
  ('PlanTaskPrivilege', '计划任务'),
  ('ComputeFeePrivilege', '计费'),
  ('DBBackupPrivilege', '数据库备份'),
  ('DBRestorePrivilege', '数据库恢复');

INSERT INTO Users (userName, password) VALUES ('admin', 'admin');
INSERT INTO UserGroup (groupName, description) VALUES ('admin', '管理员');
INSERT INTO UserGroupMember (userName, groupName) VALUES ('admin', 'admin');
INSERT INTO GroupPrivilege (groupName, privilegeName) SELECT 'admin', privilegeName FROM Privilege;
